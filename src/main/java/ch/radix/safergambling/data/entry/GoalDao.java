/*
 * Goal storage contract: list all goals, fetch the latest, upsert one, or delete all.
 */
package ch.radix.safergambling.data.entry;

import io.reactivex.Single;

import java.util.List;

public interface GoalDao {

  Single<List<Goal>> getAll();

  Single<Goal> getLatest();

  //upsert
  void insert(Goal goal);

  void deleteAll();

}
