/*
 * Part of the backend stand-in (see BackendServer): the accounts: sign-in, sign-up, codes and QR passes.
 */
package backend;

class UsersApi {
    static void register(BackendServer s) {
    }
}
