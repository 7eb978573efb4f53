/*
 * Lists four event groupings as plain constants with no fields.
 */
package com.britevan.dubaiart.program_events.model;

public enum EventsType {
    AtArtDubai(),AroundTheUAE(),VIPExclusive(),RegisterEvents()
}
