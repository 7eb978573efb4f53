/*
 * Part of the backend stand-in (see BackendServer): events, their dates, filters and bookings.
 */
package backend;

class EventsApi {
    static void register(BackendServer s) {
    }
}
