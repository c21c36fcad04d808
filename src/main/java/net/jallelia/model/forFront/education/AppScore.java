/*
 * Holds five float scores for an app, one per quality aspect; Lombok generates the accessors and
 * both constructors.
 */
package net.jallelia.model.forFront.education;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppScore {

    private float performance;

    private float compatibility;

    private float stability;

    private float safety;

    private float robustness;
}
