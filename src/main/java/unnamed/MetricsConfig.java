package unnamed;

public class MetricsConfig {}
