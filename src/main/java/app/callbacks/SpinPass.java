package app.callbacks;

/**
 * The step a preferences migration runs to carry the old values over (DataStore's migrate
 * function of a SharedPreferencesMigration). Only named as a type here.
 */
public interface SpinPass {
}
