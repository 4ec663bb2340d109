package unnamed;

public interface ObjectProvider {
  Object get();
}
