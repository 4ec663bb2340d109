package unnamed;

public final class ClientEvents {
  public interface ClientEvent {}
}
