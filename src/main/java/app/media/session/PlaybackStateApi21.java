/*
 * Wraps the platform PlaybackState and PlaybackState.CustomAction behind static methods that take
 * and return plain Object, so callers can hold these values without naming API 21 types. Each
 * getter casts its argument and forwards one call, and the create methods assemble new instances
 * through the platform builders. Passing an object of another type fails with ClassCastException
 * at the cast.
 */
package app.media.session;

import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * Callers must check the device API level before calling anything here, since every method touches
 * types added in Lollipop.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class PlaybackStateApi21 {
    /**
     * Private so that the class is used only through its static methods.
     */
    private PlaybackStateApi21() {
    }

    public static long getActions(Object stateObj) {
        return ((PlaybackState)stateObj).getActions();
    }

    public static long getActiveQueueItemId(Object stateObj) {
        return ((PlaybackState)stateObj).getActiveQueueItemId();
    }

    public static long getBufferedPosition(Object stateObj) {
        return ((PlaybackState)stateObj).getBufferedPosition();
    }

    public static List<Object> getCustomActions(Object stateObj) {
        // The raw List cast returns the list of PlaybackState.CustomAction as List<Object>. Its
        // elements can go to the CustomAction helpers below or back into createPlaybackState.
        return (List) ((PlaybackState)stateObj).getCustomActions();
    }

    public static CharSequence getErrorMessage(Object stateObj) {
        return ((PlaybackState)stateObj).getErrorMessage();
    }

    public static long getLastPositionUpdateTime(Object stateObj) {
        return ((PlaybackState)stateObj).getLastPositionUpdateTime();
    }

    public static float getPlaybackSpeed(Object stateObj) {
        return ((PlaybackState)stateObj).getPlaybackSpeed();
    }

    public static long getPosition(Object stateObj) {
        return ((PlaybackState)stateObj).getPosition();
    }

    public static int getState(Object stateObj) {
        return ((PlaybackState)stateObj).getState();
    }

    public static Object createPlaybackState(
            int state, long position, long bufferedPosition, float speed, long actions,
            CharSequence errorMessage, long updateTime, List<Object> customActions,
            long activeQueueItemId) {
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
        // setState records position, speed and updateTime together, so the position is the one
        // reported as of updateTime.
        stateBuilder.setState(state, position, speed, updateTime);
        stateBuilder.setBufferedPosition(bufferedPosition);
        stateBuilder.setActions(actions);
        stateBuilder.setErrorMessage(errorMessage);
        // Every element must be a PlaybackState.CustomAction, such as one made by
        // CustomAction.createCustomAction. An empty list adds none, and a null list throws
        // NullPointerException in the loop.
        for (Object customAction : customActions) {
            stateBuilder.addCustomAction((PlaybackState.CustomAction) customAction);
        }
        stateBuilder.setActiveQueueItemId(activeQueueItemId);
        return stateBuilder.build();
    }

    public static final class CustomAction {
        private CustomAction() {
        }

        public static String getAction(Object actionObj) {
            return ((PlaybackState.CustomAction) actionObj).getAction();
        }

        public static Bundle getExtras(Object actionObj) {
            return ((PlaybackState.CustomAction) actionObj).getExtras();
        }

        public static int getIcon(Object actionObj) {
            return ((PlaybackState.CustomAction) actionObj).getIcon();
        }

        public static CharSequence getName(Object actionObj) {
            return ((PlaybackState.CustomAction) actionObj).getName();
        }

        /**
         * The builder takes action, name and icon up front, and extras are set afterwards on the
         * same builder.
         */
        public static Object createCustomAction(String action, CharSequence name, int icon, Bundle extras) {
            PlaybackState.CustomAction.Builder actionBuilder =
                    new PlaybackState.CustomAction.Builder(action, name, icon);
            actionBuilder.setExtras(extras);
            return actionBuilder.build();
        }
    }
}
