/*
 * Sets the activity_main layout, starts LuckHelper with an app id and key, and wires the test
 * button so each tap loads an INSERT-type ad for one placement. Views are looked up through a map
 * cache that lives as long as the activity.
 */
package com.talrevo.luck.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YBean;
import com.talrevo.luck.LuckHelper;
import com.talrevo.luck.ads.LuckSource;
import com.talrevo.luck.mergedep.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MainActivity extends AppCompatActivity {
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
      // LuckHelper is started here in onCreate, so it is set up before the button listener below
      // can fire.
      LuckHelper.init(getApplication(), "YOUR_APP_ID", "YOUR_APP_KEY");

      ((Button) _$_findCachedViewById(R.id.test)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Each tap builds a new LuckSource from a fresh YBean, so no ad object is kept between
            // taps.
            new LuckSource.Builder(MainActivity.this, new YBean(LuckTypeId.INSERT, "YOUR_PLACEMENT_ID")).builder().load();
         }
      });
   }

   // Finds a view by id and keeps it in the cache for later lookups.
   public View _$_findCachedViewById(int key) {
      Map<Integer, View> cache = this.viewCache;
      View res = cache.get(key);
      if (res == null) {
         View found = MainActivity.this.findViewById(key);
         // A missing view is not cached, so a later call with the same id tries findViewById
         // again.
         if (found == null) {
            res = null;
         } else {
            cache.put(key, found);
            res = found;
         }
      }

      return res;
   }
}
