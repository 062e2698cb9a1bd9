/*
 * Stand-in for the IM SDK's SubscribeInfoEvent (not served): a change of a user's subscribed
 * status (online: event value 1) with the time of the change.
 */
package io.rong.imlib.model;

import java.util.List;

public class SubscribeInfoEvent {
    private final String userId;
    private final List<SubscribeEventDetail> details;

    public SubscribeInfoEvent(String userId, List<SubscribeEventDetail> details) {
        this.userId = userId;
        this.details = details;
    }

    public String getUserId() {
        return userId;
    }

    public List<SubscribeEventDetail> getDetails() {
        return details;
    }

    public static class SubscribeEventDetail {
        private final int eventValue;
        private final long changeTime;

        public SubscribeEventDetail(int eventValue, long changeTime) {
            this.eventValue = eventValue;
            this.changeTime = changeTime;
        }

        public int getEventValue() {
            return eventValue;
        }

        public long getChangeTime() {
            return changeTime;
        }
    }
}
