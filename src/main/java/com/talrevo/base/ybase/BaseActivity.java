/*
 * Base screen: onCreate sets the subclass's layout and then calls its two setup hooks, and a
 * per-activity map caches findViewById results.
 */
package com.talrevo.base.ybase;

import android.os.Bundle;
import android.view.View;

import com.talrevo.base.ydeve.BQActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's screens: the layout from setLayoutId, then initView and initData. The _$_ methods are
 * the view cache Kotlin's synthetic views used.
 */
public abstract class BaseActivity extends BQActivity {

    private final Map<Integer, View> _$_findViewCache = new HashMap<>();

    public abstract int setLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first, and views exist only after setContentView, so initView runs
        // after it and initData runs last.
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        initView(savedInstanceState);
        initData();
    }

    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    public View _$_findCachedViewById(int id) {
        View view = _$_findViewCache.get(id);
        // On a miss it falls back to findViewById; a view that is not found (null) is not cached,
        // so later calls look it up again.
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                _$_findViewCache.put(id, view);
            }
        }
        return view;
    }
}
