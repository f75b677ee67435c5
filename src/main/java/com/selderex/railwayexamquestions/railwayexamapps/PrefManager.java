package com.selderex.railwayexamquestions.railwayexamapps;

/**
 * Holder for the app's saved settings; Splash keeps a field of this type.
 */
public class PrefManager {
}
