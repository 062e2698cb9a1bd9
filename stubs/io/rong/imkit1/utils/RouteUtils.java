/*
 * Stand-in for the RongCloud IM kit's RouteUtils (kit forked as io.rong.imkit1, can't be had):
 * opens the conversation activity the app registers (extras ConversationType: the type's lower-case
 * name, targetId, title), and web links.
 */
package io.rong.imkit1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.model.ConversationIdentifier;

public class RouteUtils {
    public enum RongActivityType {
        ConversationActivity
    }

    private static Class<? extends Activity> conversationActivity;

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        conversationActivity = activity;
    }

    public static void routeToConversationActivity(Context context, ConversationIdentifier identifier) {
        if (conversationActivity == null) {
            return;
        }
        Intent intent = new Intent(context, conversationActivity);
        intent.putExtra("ConversationIdentifier", identifier);
        intent.putExtra("ConversationType", identifier.getType().getName());
        intent.putExtra("targetId", identifier.getTargetId());
        intent.putExtra("title", "");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void routeToWebActivity(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
