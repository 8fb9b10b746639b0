/*
 * Stand-in for the analytics library's gender attribute (see com.yandex.metrica.YandexMetrica).
 */
package com.yandex.metrica.profile;

public final class GenderAttribute {

    public enum Gender { MALE, FEMALE, OTHER }

    public String withValue(Gender gender) {
        return "gender=" + gender;
    }
}
