/*
 * Builds the pack's paths once in the constructor; pictures stays null until load() lists the
 * asset folder, so any code that reads pictures needs load() to have run first.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.content.Context;
import android.content.res.AssetManager;

import com.cydelin.dolphins.jigsaw.puzzle.model.PackType;

import java.io.File;
import java.io.IOException;

/**
 * One pack of pictures: its name (pack1), its folder in the assets (categories/pack1) and its
 * cache folder.
 */
public class CategoryPack {
    public final String name;
    public final String assetFolder;
    public final String cacheDirectory;
    public final PackType packType;
    /**
     * The pack's picture names, as load() listed them from the asset folder.
     */
    public String[] pictures;
    private final AssetManager assets;

    public CategoryPack(Context context, String name, PackType packType) {
        this.name = name;
        this.assetFolder = "categories/" + name;
        // A folder named after the pack inside the app's cache folder.
        this.cacheDirectory = context.getCacheDir() + File.separator + name;
        this.packType = packType;
        this.assets = context.getAssets();
    }

    public void load() {
        try {
            // On an IOException the stack trace is printed and pictures keeps its previous value.
            pictures = assets.list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
