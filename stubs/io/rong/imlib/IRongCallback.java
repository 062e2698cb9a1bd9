/*
 * Stand-in for the IM SDK's IRongCallback (not served): callbacks of sending. Every callback
 * reaches the app on the main thread.
 */
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        /** The message is stored locally (with its messageId) and about to go out. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    /** Sending where the app uploads the media itself and reports through the uploader. */
    interface ISendMediaMessageCallbackWithUploader {
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    /** Told by the app how its upload goes; success(url) sends the message with that media URL. */
    interface MediaMessageUploader {
        void update(int progress);

        void success(Uri uploadedUri);

        void error();

        void cancel();
    }
}
