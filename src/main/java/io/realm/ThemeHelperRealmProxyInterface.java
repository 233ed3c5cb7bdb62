/*
 * Declares a getter and setter pair for each of the six ThemeHelper fields. The proxy implements
 * them against a table row, and copy and the JSON import set values through them.
 */
package io.realm;

public interface ThemeHelperRealmProxyInterface {

    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$label();

    void realmSet$label(String value);

    String realmGet$color();

    void realmSet$color(String value);

    String realmGet$wallpapers();

    void realmSet$wallpapers(String value);

    String realmGet$thumbs();

    void realmSet$thumbs(String value);

    String realmGet$audioUrlsWithName();

    void realmSet$audioUrlsWithName(String value);
}
