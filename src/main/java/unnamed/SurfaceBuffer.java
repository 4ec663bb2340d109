package unnamed;

public interface SurfaceBuffer {}
