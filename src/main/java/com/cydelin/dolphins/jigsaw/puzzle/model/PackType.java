/*
 * Both packs that UIApplication creates are of type FREE_PACK.
 */
package com.cydelin.dolphins.jigsaw.puzzle.model;

/**
 * Where a pack's pictures come from. Only free packs open their puzzles.
 */
public enum PackType {
    FREE_PACK,
    CUSTOM_PHOTO,
    SOCIAL_PACK,
    SHOP_PACK
}
