/*
 * Menu action that hands its skill to the owning GameScreen's selectSkill when performed.
 */
package unnamed;

final class SelectAction implements Action
{
    private GameScreen owner;
    private final SkillInfo target;
    
    SelectAction(final GameScreen owner, final SkillInfo target) {
        this.owner = owner;
        this.target = target;
    }
    
    public final void perform() {
        this.owner.selectSkill(this.target);
    }
}
