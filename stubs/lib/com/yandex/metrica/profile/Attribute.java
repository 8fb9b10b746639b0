/*
 * Stand-in for the analytics library's profile attributes (see com.yandex.metrica.YandexMetrica):
 * each update is the text "name=value" that UserProfile.Builder.apply records.
 */
package com.yandex.metrica.profile;

public final class Attribute {

    private Attribute() {
    }

    public static NumberAttribute customNumber(String key) {
        return new NumberAttribute(key);
    }

    public static StringAttribute name() {
        return new StringAttribute("name");
    }

    public static GenderAttribute gender() {
        return new GenderAttribute();
    }

    public static BirthDateAttribute birthDate() {
        return new BirthDateAttribute();
    }

    public static final class NumberAttribute {
        private final String key;

        NumberAttribute(String key) {
            this.key = key;
        }

        /**
         * Gives the text key=value in this stub, whereas the analytics library gives an update
         * object that UserProfile.Builder.apply takes.
         */
        public String withValue(double value) {
            return key + "=" + value;
        }
    }

    public static final class StringAttribute {
        private final String key;

        StringAttribute(String key) {
            this.key = key;
        }

        public String withValue(String value) {
            return key + "=" + value;
        }
    }

    public static final class BirthDateAttribute {
        public String withBirthDate(int year, int month, int day) {
            return "birthDate=" + year + "-" + month + "-" + day;
        }
    }
}
