// Fight AI of the monsters of res/npc.xls (aiScriptName wolf.js), loaded by NpcService through
// JSManager as an com.evrabex.npc.entity.IAI: learnSkill(data) runs once when the monster data loads,
// action(monster, fightScene) is the AI's turn in a fight (the fight itself plays the monster's
// attack or skill1ID).
function learnSkill(data) {
	data.initSkillData();
}

function action(monster, fightScene) {
}
