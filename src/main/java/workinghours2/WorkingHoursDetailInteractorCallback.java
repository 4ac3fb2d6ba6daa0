package workinghours2;

/**
 * What the detail interactor reports to: the same calls as WorkingHoursDetailView.
 */
public interface WorkingHoursDetailInteractorCallback extends WorkingHoursDetailView {
}
