/*
 * Stand-in for the analytics library's user profile (see com.yandex.metrica.YandexMetrica): the
 * attributes set on it, in order.
 */
package com.yandex.metrica.profile;

import java.util.ArrayList;
import java.util.List;

public final class UserProfile {

    public final List<String> attributes;

    private UserProfile(List<String> attributes) {
        this.attributes = attributes;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return attributes.toString();
    }

    public static final class Builder {
        private final List<String> attributes = new ArrayList<>();

        /**
         * Takes the text from an Attribute here, where the analytics library's apply takes an
         * update object.
         */
        public Builder apply(String attribute) {
            attributes.add(attribute);
            return this;
        }

        public UserProfile build() {
            return new UserProfile(new ArrayList<>(attributes));
        }
    }
}
