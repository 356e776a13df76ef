/*
 * Builds and reads platform PlaybackState objects with the extras Bundle that Lollipop MR1 adds,
 * using the same Object-typed pattern as PlaybackStateApi21.
 */
package app.media.session;

import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * Needs API 22 because PlaybackState extras do not exist on earlier versions.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class PlaybackStateApi22 {
    private PlaybackStateApi22() {
    }

    public static Bundle getExtras(Object stateObj) {
        return ((PlaybackState)stateObj).getExtras();
    }

    /**
     * This is the same assembly as PlaybackStateApi21.createPlaybackState, with setExtras as the
     * last builder step. Custom action elements must still be PlaybackState.CustomAction
     * instances.
     */
    public static Object createPlaybackState(
            int state, long position, long bufferedPosition, float speed,
            long actions, CharSequence errorMessage, long updateTime,
            List<Object> customActions, long activeQueueItemId, Bundle extras) {
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
        stateBuilder.setState(state, position, speed, updateTime);
        stateBuilder.setBufferedPosition(bufferedPosition);
        stateBuilder.setActions(actions);
        stateBuilder.setErrorMessage(errorMessage);
        for (Object customAction : customActions) {
            stateBuilder.addCustomAction((PlaybackState.CustomAction) customAction);
        }
        stateBuilder.setActiveQueueItemId(activeQueueItemId);
        stateBuilder.setExtras(extras);
        return stateBuilder.build();
    }
}
