/*
 * One page of the RE tutorial as a plain bean: two ints for the image and its background, a title
 * and a description, each set and read through its own accessor pair. Serializable lets a page be
 * put in an Intent extra or a Bundle.
 */
package com.melreTia.reassociation.model;

import java.io.Serializable;

/**
 * One page of the RE tutorial: an image over a background shape, a title and a description.
 */
public class RETutorial implements Serializable {

    private int tutorialImage;

    private int tutorialImageBG;

    private String title;

    private String description;

    public int getTutorialImage() {
        return tutorialImage;
    }

    public void setTutorialImage(int tutorialImage) {
        this.tutorialImage = tutorialImage;
    }

    public int getTutorialImageBG() {
        return tutorialImageBG;
    }

    public void setTutorialImageBG(int tutorialImageBG) {
        this.tutorialImageBG = tutorialImageBG;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
