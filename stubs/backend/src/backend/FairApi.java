/*
 * Part of the backend stand-in (see BackendServer): the fair: dates, partners and the programme.
 */
package backend;

class FairApi {
    static void register(BackendServer s) {
    }
}
