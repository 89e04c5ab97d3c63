/*
 * Builds items that keep only their URL; the name, image, description and keywords are dropped,
 * unlike the library's indexables.
 */
package com.google.firebase.appindexing;

/**
 * Stand-in for Firebase App Indexing's indexable item (see FirebaseAppIndex): a name, URL, image,
 * description and keywords.
 */
public interface Indexable {

    String getUrl();

    class Builder {
        private String name;
        private String url;
        private String image;
        private String description;
        private String[] keywords = new String[0];

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setKeywords(String... keywords) {
            this.keywords = keywords;
            return this;
        }

        public Indexable build() {
            String builtUrl = url;
            return () -> builtUrl;
        }
    }
}
