/*
 * Stand-in for the IM kit's RongConfigCenter (kit forked as io.rong.imkit1, can't be had): what the
 * app registers with the kit: the message cells (providers), the "+" panel's plugins, the
 * conversation click listener, and the in-app alert settings.
 */
package io.rong.imkit1.config;

import android.content.Context;

import io.rong.callkit.CallEndMessageItemProvider;
import io.rong.imkit1.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.conversation.messgelist.provider.DefaultMessageItemProvider;
import io.rong.imkit1.conversation.messgelist.provider.ReferenceMessageItemProvider;
import io.rong.imkit1.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imkit1.model.UiMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.sight.SightMessageItemProvider;

import java.util.ArrayList;
import java.util.List;

public class RongConfigCenter {
    private static final ConversationConfig conversationConfig = new ConversationConfig();
    private static final FeatureConfig featureConfig = new FeatureConfig();

    public static ConversationConfig conversationConfig() {
        return conversationConfig;
    }

    public static FeatureConfig featureConfig() {
        return featureConfig;
    }

    /** Taps in a conversation the app may take over (true: handled). */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageLinkClick(Context context, String link, Message message);
    }

    public static class ConversationConfig {
        private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();
        private final List<IPluginModule> plugins = new ArrayList<>();
        private final BaseMessageItemProvider<?> fallback = new DefaultMessageItemProvider();
        private ConversationClickListener clickListener;

        {
            // The kit's own cells; the call kit's record cell and the sight module's video cell come
            // with it here.
            providers.add(new TextMessageItemProvider());
            providers.add(new ReferenceMessageItemProvider());
            providers.add(new CallEndMessageItemProvider());
            providers.add(new SightMessageItemProvider());
        }

        public void addMessageProvider(BaseMessageItemProvider<?> provider) {
            providers.add(provider);
        }

        /** Puts the provider in place of the registered one of the given class (or adds it). */
        public void replaceMessageProvider(Class<?> old, BaseMessageItemProvider<?> provider) {
            for (int i = 0; i < providers.size(); i++) {
                if (old.isInstance(providers.get(i))) {
                    providers.set(i, provider);
                    return;
                }
            }
            providers.add(provider);
        }

        public List<BaseMessageItemProvider<?>> getMessageProviders() {
            return providers;
        }

        /** The cell of a message: the first provider that takes it, else the "not supported" cell. */
        public BaseMessageItemProvider<?> getMessageProvider(UiMessage message) {
            for (BaseMessageItemProvider<?> p : providers) {
                if (p.isItemViewType(message)) {
                    return p;
                }
            }
            return fallback;
        }

        public BaseMessageItemProvider<?> getMessageProvider(MessageContent content) {
            for (BaseMessageItemProvider<?> p : providers) {
                if (p.isSummaryType(content)) {
                    return p;
                }
            }
            return fallback;
        }

        public void addPluginModule(IPluginModule plugin) {
            plugins.add(plugin);
        }

        public List<IPluginModule> getPluginModules() {
            return plugins;
        }

        public void setConversationClickListener(ConversationClickListener listener) {
            clickListener = listener;
        }

        public ConversationClickListener getConversationClickListener() {
            return clickListener;
        }
    }

    /** Sound and vibration of messages that come while the app is in front. */
    public static class FeatureConfig {
        private boolean sound = true;
        private boolean vibrate = true;

        public void setSoundInForeground(boolean sound) {
            this.sound = sound;
        }

        public boolean isSoundInForeground() {
            return sound;
        }

        public void setVibrateInForeground(boolean vibrate) {
            this.vibrate = vibrate;
        }

        public boolean isVibrateInForeground() {
            return vibrate;
        }
    }
}
