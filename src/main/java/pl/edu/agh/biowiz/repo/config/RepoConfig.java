/*
 * Points Spring component scanning at the repo package and its subpackages, so the repository
 * services there are registered as beans.
 */
package pl.edu.agh.biowiz.repo.config;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.context.annotation.ComponentScan;

@Configurable
@ComponentScan("pl.edu.agh.biowiz.repo")
public class RepoConfig {
}
