package app.core.msa;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** S11: MsaHelper.init reports the OAID result through its callback (the device has no MSA service: ""). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsaHelperTest {
    @Test
    public void initReportsTheOaidResult() {
        List<String> oaids = new ArrayList<>();
        MsaHelper helper = MsaHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication(), oaids::add);
        assertEquals(List.of(""), oaids);
        assertSame(helper, MsaHelper.getInstance());
    }
}
