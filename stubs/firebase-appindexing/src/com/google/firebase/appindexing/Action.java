/*
 * Builds actions that keep only their type and URL; the object name and upload flag are dropped at
 * build, unlike the library's actions, which carry them.
 */
package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing's user action (see FirebaseUserActions): a type and the
 * object (name, URL) that the user acted on.
 */
public interface Action {

    String getType();

    String getUrl();

    class Builder {
        private final String type;
        private String name;
        private String url;
        private boolean upload = true;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(String name, String url) {
            this.name = name;
            this.url = url;
            return this;
        }

        public Builder setMetadata(Metadata.Builder metadata) {
            this.upload = metadata.upload;
            return this;
        }

        public Action build() {
            String builtType = type;
            String builtUrl = url;
            return new Action() {
                @Override
                public String getType() {
                    return builtType;
                }

                @Override
                public String getUrl() {
                    return builtUrl;
                }
            };
        }
    }

    interface Metadata {
        class Builder {
            boolean upload = true;

            public Builder setUpload(boolean upload) {
                this.upload = upload;
                return this;
            }
        }
    }
}
