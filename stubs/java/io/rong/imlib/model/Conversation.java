package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib 2.x's Conversation (not served by any registry): only the
 * conversation type the app names.
 */
public class Conversation {
    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
