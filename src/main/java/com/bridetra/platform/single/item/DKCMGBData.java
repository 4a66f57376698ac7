package com.bridetra.platform.single.item;

/** Marks the game-base billing channel as given. */
public class DKCMGBData {
}
