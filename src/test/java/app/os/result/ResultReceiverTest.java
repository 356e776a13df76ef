/*
 * Checks when and where app.os.result.ResultReceiver delivers a result. Recorder keeps the last
 * code and bundle passed to onReceiveResult, so each test can see whether delivery has happened
 * yet. One test sends through a main-looper Handler and expects nothing until the looper runs. The
 * other writes the receiver to a Parcel, reads a copy back through CREATOR, and expects a send on
 * the copy to reach the original.
 */
package app.os.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    static class Recorder extends ResultReceiver {
        /**
         * -1 means nothing delivered yet; the first test checks this before it idles the looper.
         */
        int code = -1;
        Bundle data;

        Recorder(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            code = resultCode;
            data = resultData;
        }
    }

    @Test
    public void localSendArrivesThroughTheHandler() {
        Recorder receiver = new Recorder(new Handler(Looper.getMainLooper()));
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        receiver.send(7, bundle);
        // The send was only posted to the main looper, so the code is still -1 here.
        assertEquals(-1, receiver.code);

        ShadowLooper.idleMainLooper();
        assertEquals(7, receiver.code);
        assertEquals("v", receiver.data.getString("k"));
    }

    @Test
    public void parceledCopyDeliversToTheOriginal() {
        // With a null handler, the assertions right after copy.send expect the original's
        // onReceiveResult to have run without any looper being idled.
        Recorder original = new Recorder(null);
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        copy.send(3, null);
        assertEquals(3, original.code);
        assertNull(original.data);
    }
}
