/*
 * Declares a TypeBinding for ClientEvents.ClientEvent with no members of its own.
 */
package unnamed;

public final class ClientEventBinding implements TypeBinding<ClientEvents.ClientEvent> {}
