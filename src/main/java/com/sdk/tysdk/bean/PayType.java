package com.sdk.tysdk.bean;

/**
 * A pay way: its name, icon URL and the key sent with an order (a key containing "ptb" pays from the
 * balance).
 */
public class PayType {

    private String name;
    private String image;
    private String key;

    /**
     * There are no setters, so a pay way stays as it was built.
     */
    public PayType(String name, String image, String key) {
        this.name = name;
        this.image = image;
        this.key = key;
    }

    public String getName() { return name; }

    public String getImage() { return image; }

    public String getKey() { return key; }
}
