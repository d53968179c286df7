/*
 * Carries an id plus title and content strings from a sender to its subscribers; the
 * three-argument constructor fills all of them at once, while the empty one leaves each null for
 * the setters.
 */
package com.valdato.smartbus.entity;

/** An EventBus message: id says what happened, title and content carry its data. */
public class EventMessage {
    private String id;
    private String title;
    private String content;

    public EventMessage() {
    }

    public EventMessage(String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
