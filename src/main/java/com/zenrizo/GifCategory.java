/*
 * An immutable pair of a category's display name and whether it is the trending or a normal
 * category.
 */
package com.zenrizo;

public class GifCategory {

    public enum Type { TRENDING, NORMAL }

    private final String name;
    private final Type type;

    public GifCategory(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
