/*
 * Carries the per-model state objects across Android component or process boundaries by
 * implementing Parcelable. The decoder fills the model through the eighteen setters, each of which
 * holds one Serializable state class. writeToParcel serializes all eighteen references in a fixed
 * order, whether null or not. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order and casts each value to its type. The write order and the read order are the
 * only link between the two sides, so they must stay identical.
 */
package com.zendeto.androidlelibrary.sollatek;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The decoded advertisement of a Sollatek controller: the one device state its type fills.
 */
public class SollatekDeviceModel implements Parcelable {

    /**
     * Android's Parcelable contract looks up a public static field with exactly the name CREATOR
     * to rebuild instances, so its name and modifiers must stay as they are.
     */
    public static final Creator<SollatekDeviceModel> CREATOR = new Creator<SollatekDeviceModel>() {
        @Override
        public SollatekDeviceModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the next eighteen serialized
            // values from the parcel.
            return new SollatekDeviceModel(in);
        }

        @Override
        public SollatekDeviceModel[] newArray(int size) {
            // Returns an array of the requested size whose entries all start as null.
            return new SollatekDeviceModel[size];
        }
    };

    /**
     * Every field starts as null. One that stays null still takes its slot in the parcel, written
     * and read back as a null.
     */
    private SollatekGBR1 sollatekGBR1;
    private SollatekGBR3 sollatekGBR3;
    private SollatekGBR4 sollatekGBR4;
    private SollatekFFMB sollatekFFMB;
    private SollatekFFM2BB sollatekFFM2BB;
    private SollatekFFM4BB sollatekFFM4BB;
    private SollatekFFX sollatekFFX;
    private SollatekFFXV2 sollatekFFXV2;
    private SollatekFFXY sollatekFFXY;
    private SollatekFFXYV2 sollatekFFXYV2;
    private SollatekJEA sollatekJEA;
    private SollatekGMC4 sollatekGMC4;
    private SollatekGMC4V2 sollatekGMC4V2;
    private SollatekGMC43 sollatekGMC43;
    private SollatekFDE sollatekFDE;
    private SollatekFDEx2V2 sollatekFDEx2V2;
    private SollatekFDEx3 sollatekFDEx3;
    private SollatekFCAx3BB sollatekFCAx3BB;

    /**
     * No-argument constructor for the decoder; every field stays null until its setter runs.
     */
    public SollatekDeviceModel() {
    }

    /**
     * Reads in exactly writeToParcel's order. If the two sequences drift apart, a non-null value
     * meets the wrong cast and throws ClassCastException, while a null passes unnoticed into the
     * wrong field.
     */
    protected SollatekDeviceModel(Parcel in) {
        sollatekGBR1 = (SollatekGBR1) in.readSerializable();
        sollatekGBR3 = (SollatekGBR3) in.readSerializable();
        sollatekGBR4 = (SollatekGBR4) in.readSerializable();
        sollatekFFMB = (SollatekFFMB) in.readSerializable();
        sollatekFFM2BB = (SollatekFFM2BB) in.readSerializable();
        sollatekFFM4BB = (SollatekFFM4BB) in.readSerializable();
        sollatekFFX = (SollatekFFX) in.readSerializable();
        sollatekFFXV2 = (SollatekFFXV2) in.readSerializable();
        sollatekFFXY = (SollatekFFXY) in.readSerializable();
        sollatekFFXYV2 = (SollatekFFXYV2) in.readSerializable();
        sollatekJEA = (SollatekJEA) in.readSerializable();
        sollatekGMC4 = (SollatekGMC4) in.readSerializable();
        sollatekGMC4V2 = (SollatekGMC4V2) in.readSerializable();
        sollatekGMC43 = (SollatekGMC43) in.readSerializable();
        sollatekFDE = (SollatekFDE) in.readSerializable();
        sollatekFDEx2V2 = (SollatekFDEx2V2) in.readSerializable();
        sollatekFDEx3 = (SollatekFDEx3) in.readSerializable();
        sollatekFCAx3BB = (SollatekFCAx3BB) in.readSerializable();
    }

    /**
     * Each setter replaces only its own field and leaves the other seventeen as they are, so
     * calling two setters keeps both states in the parcel.
     */
    public void setSollatekGBR1(SollatekGBR1 sollatekGBR1) {
        this.sollatekGBR1 = sollatekGBR1;
    }

    public void setSollatekGBR3(SollatekGBR3 sollatekGBR3) {
        this.sollatekGBR3 = sollatekGBR3;
    }

    public void setSollatekGBR4(SollatekGBR4 sollatekGBR4) {
        this.sollatekGBR4 = sollatekGBR4;
    }

    public void setSollatekFFMB(SollatekFFMB sollatekFFMB) {
        this.sollatekFFMB = sollatekFFMB;
    }

    public void setSollatekFFM2BB(SollatekFFM2BB sollatekFFM2BB) {
        this.sollatekFFM2BB = sollatekFFM2BB;
    }

    public void setSollatekFFM4BB(SollatekFFM4BB sollatekFFM4BB) {
        this.sollatekFFM4BB = sollatekFFM4BB;
    }

    public void setSollatekFFX(SollatekFFX sollatekFFX) {
        this.sollatekFFX = sollatekFFX;
    }

    public void setSollatekFFXV2(SollatekFFXV2 sollatekFFXV2) {
        this.sollatekFFXV2 = sollatekFFXV2;
    }

    public void setSollatekFFXY(SollatekFFXY sollatekFFXY) {
        this.sollatekFFXY = sollatekFFXY;
    }

    public void setSollatekFFXYV2(SollatekFFXYV2 sollatekFFXYV2) {
        this.sollatekFFXYV2 = sollatekFFXYV2;
    }

    public void setSollatekJEA(SollatekJEA sollatekJEA) {
        this.sollatekJEA = sollatekJEA;
    }

    public void setSollatekGMC4(SollatekGMC4 sollatekGMC4) {
        this.sollatekGMC4 = sollatekGMC4;
    }

    public void setSollatekGMC4V2(SollatekGMC4V2 sollatekGMC4V2) {
        this.sollatekGMC4V2 = sollatekGMC4V2;
    }

    public void setSollatekGMC43(SollatekGMC43 sollatekGMC43) {
        this.sollatekGMC43 = sollatekGMC43;
    }

    public void setSollatekFDE(SollatekFDE sollatekFDE) {
        this.sollatekFDE = sollatekFDE;
    }

    public void setSollatekFDEx2V2(SollatekFDEx2V2 sollatekFDEx2V2) {
        this.sollatekFDEx2V2 = sollatekFDEx2V2;
    }

    public void setSollatekFDEx3(SollatekFDEx3 sollatekFDEx3) {
        this.sollatekFDEx3 = sollatekFDEx3;
    }

    public void setSollatekFCAx3BB(SollatekFCAx3BB sollatekFCAx3BB) {
        this.sollatekFCAx3BB = sollatekFCAx3BB;
    }

    /**
     * Zero means the parcel carries no file descriptors; only Serializable objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eighteen fields, nulls included, so the reader can always consume a fixed count
     * of eighteen values. A field added here must be read at the same position in the Parcel
     * constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(sollatekGBR1);
        dest.writeSerializable(sollatekGBR3);
        dest.writeSerializable(sollatekGBR4);
        dest.writeSerializable(sollatekFFMB);
        dest.writeSerializable(sollatekFFM2BB);
        dest.writeSerializable(sollatekFFM4BB);
        dest.writeSerializable(sollatekFFX);
        dest.writeSerializable(sollatekFFXV2);
        dest.writeSerializable(sollatekFFXY);
        dest.writeSerializable(sollatekFFXYV2);
        dest.writeSerializable(sollatekJEA);
        dest.writeSerializable(sollatekGMC4);
        dest.writeSerializable(sollatekGMC4V2);
        dest.writeSerializable(sollatekGMC43);
        dest.writeSerializable(sollatekFDE);
        dest.writeSerializable(sollatekFDEx2V2);
        dest.writeSerializable(sollatekFDEx3);
        dest.writeSerializable(sollatekFCAx3BB);
    }
}
