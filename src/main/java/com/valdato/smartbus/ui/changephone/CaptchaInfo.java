/*
 * Holds one captcha response parsed from JSON: image carries the picture as Base64 text, and uuid
 * identifies that captcha for the later SMS request.
 */
package com.valdato.smartbus.ui.changephone;

public class CaptchaInfo {
    private String image;
    private String uuid;

    public String getImage() {
        return image;
    }

    public String getUuid() {
        return uuid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
