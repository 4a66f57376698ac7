package com.bridetra.platform.single.item;

/** Marks the ybk billing channel as given. */
public class DKCMYBKData {
}
