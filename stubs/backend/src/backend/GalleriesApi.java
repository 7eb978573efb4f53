/*
 * Part of the backend stand-in (see BackendServer): galleries, the artwork catalogue, favourites and search.
 */
package backend;

class GalleriesApi {
    static void register(BackendServer s) {
    }
}
