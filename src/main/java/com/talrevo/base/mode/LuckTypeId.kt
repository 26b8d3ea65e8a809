package com.talrevo.base.mode

// Ad types; temperature is the type id the ad code compares.
enum class LuckTypeId(val temperature: Int) {
    /**
     * The ad code compares the numbers 1 to 4, so the order of entries can change but their
     * numbers cannot.
     */
    SPLASH(1),
    REWARD(2),
    INSERT(3),
    NATIVE(4),
}
