/*
 * Stand-in for the IM kit's ConversationSettingViewModel (kit forked as io.rong.imkit1, can't be
 * had): the settings of one conversation (pinned on top, do not disturb).
 */
package io.rong.imkit1.conversation;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imlib.model.ConversationIdentifier;

public class ConversationSettingViewModel extends AndroidViewModel {
    private final ConversationIdentifier identifier;

    public ConversationSettingViewModel(@NonNull Application application, ConversationIdentifier identifier) {
        super(application);
        this.identifier = identifier;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return identifier;
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final ConversationIdentifier identifier;

        public Factory(Application application, ConversationIdentifier identifier) {
            this.application = application;
            this.identifier = identifier;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new ConversationSettingViewModel(application, identifier);
        }
    }
}
