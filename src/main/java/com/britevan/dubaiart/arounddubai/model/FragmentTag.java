/*
 * Names four fixed values; their ordinals follow declaration order, with GetToKnowDubai as 0.
 */
package com.britevan.dubaiart.arounddubai.model;

public enum FragmentTag {
    GetToKnowDubai,
    Services,
    Etiquette,
    Entertainment
}
