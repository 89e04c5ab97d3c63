/*
 * Value type holding a list of rollout assignments, with equals, hashCode and toString based on
 * that list. RolloutsStateBuilder collects the list, and build creates the instance only once the
 * list is set.
 */
package unnamed;

import java.util.List;

public final class RolloutsState extends Report.Section.Detail.Rollouts {

  public final List rolloutAssignments;

  public RolloutsState(List rolloutAssignments) {
    this.rolloutAssignments = rolloutAssignments;
  }

  @Override
  public List getRolloutAssignments() {
    return rolloutAssignments;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Rollouts implementation with an equal list counts as equal, not only a RolloutsState.
    if (o instanceof Report.Section.Detail.Rollouts) {
      Report.Section.Detail.Rollouts that = (Report.Section.Detail.Rollouts) o;
      return this.rolloutAssignments.equals(that.getRolloutAssignments());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Yields 1000003 ^ listHash; for an empty list, whose hash is 1, the result is 1000002.
    h *= 1000003;
    h ^= this.rolloutAssignments.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "RolloutsState{"
        + "rolloutAssignments=" + rolloutAssignments
        + "}";
  }

  public static final class RolloutsStateBuilder extends Report.Section.Detail.Rollouts.Builder {
    public List rolloutAssignments;

    public RolloutsStateBuilder() {
    }

    @Override
    public Report.Section.Detail.Rollouts.Builder setRolloutAssignments(List rolloutAssignments) {
      // Null is rejected through NullErrors.raise, and the builder is left unchanged.
      if (rolloutAssignments == null) {
        NullErrors.raise("Null rolloutAssignments");
        return null;
      }
      this.rolloutAssignments = rolloutAssignments;
      return this;
    }

    @Override
    public Report.Section.Detail.Rollouts build() {
      // build requires setRolloutAssignments to have been called earlier with a non-null list.
      if (this.rolloutAssignments == null) {
        StateErrors.raise("Missing required properties: rolloutAssignments");
        return null;
      }
      return new RolloutsState(
          this.rolloutAssignments);
    }
  }

}
