/*
 * Part of the backend stand-in (see BackendServer): settings and the account.
 */
package backend;

class SettingsApi {
    static void register(BackendServer s) {
    }
}
