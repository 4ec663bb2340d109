package unnamed;

public interface SurfaceCallback {}
