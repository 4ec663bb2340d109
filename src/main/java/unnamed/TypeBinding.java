package unnamed;

public interface TypeBinding<T> {}
