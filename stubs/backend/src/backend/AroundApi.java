/*
 * Part of the backend stand-in (see BackendServer): around the UAE: venues, city-guide pages and visitor information.
 */
package backend;

class AroundApi {
    static void register(BackendServer s) {
    }
}
