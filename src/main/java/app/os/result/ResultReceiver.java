package app.os.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import android.support.v4.os.IResultReceiver;

import androidx.annotation.RestrictTo;

/**
 * A generic class for receiving a callback result from someone.  Supply an
 * instance of this class when executing an operation, and you will
 * receive the result later when it is complete.  The class may be
 * subclassed by the
 * caller, and itself dispatches its result to a Handler running in the appropriate
 * thread.
 *
 * <p>To use this class, implement a subclass overriding
 * {@link #onReceiveResult}, which will be called on the thread you
 * supply to the constructor.</p>
 *
 */
@SuppressLint("BanParcelableUsage")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ResultReceiver implements Parcelable {
    /**
     * True only for instances made by the Handler constructor; those deliver results in-process
     * without a binder.
     */
    public final boolean isLocal;
    public final Handler handler;
    /**
     * Read from the parcel for unparceled copies, or created on first writeToParcel for local
     * instances.
     */
    public IResultReceiver binder;

    /**
     * Calls arriving over the binder are dispatched the same way as a local send: posted to the
     * handler, or run directly when there is none.
     */
    public class BinderStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
        }
    }

    public class ResultRunnable implements Runnable {
        public final int resultCode;
        public final Bundle resultData;
        public ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     */
    public ResultReceiver(Handler handler) {
        isLocal = true;
        this.handler = handler;
    }

    /**
     * Local instances dispatch directly, and unparceled copies forward over the binder. With a
     * null handler, onReceiveResult runs on the calling thread.
     */
    public void send(int resultCode, Bundle resultData) {
        if (isLocal) {
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
            return;
        }

        // An unparceled copy without a binder drops the result.
        if (binder == null) return;
        // RemoteException is swallowed, so a result sent to a process that has gone away is lost
        // without notice.
        try {
            binder.send(resultCode, resultData);
        } catch (RemoteException e) {
        }
    }

    /**
     * Override to receive results delivered to this object.  This method
     * is called inside of the handler you supplied to the ResultReceiver
     * constructor.
     * <p>default implementation is do nothing.</p>
     * 
     * @param resultCode arbitrary result code delivered by the sender
     * @param resultData any additional data provided by the sender
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Empty
    }

    /* Parcelable interface *****/
    public int describeContents() {
        return 0;
    }

    /**
     * A copy made from a parcel has no handler and is never local, so every send goes over the
     * binder.
     */
    public ResultReceiver(Parcel in) {
        isLocal = false;
        handler = null;
        binder = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    /**
     * Parcelable (Android) 객체 생성자
     */
    public static final Parcelable.Creator<ResultReceiver> CREATOR
            = new Parcelable.Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so that concurrent writes create only one BinderStub, and every parcel
        // carries the same binder.
        synchronized (this) {
            if (binder == null) {
                binder = new BinderStub();
            }
            dest.writeStrongBinder(binder.asBinder());
        }
    }
}
