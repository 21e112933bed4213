// Stand-in for the game's common.j, written from scratch for this checker and not the game's
// file: a few handle types, natives and constants that the other stand-in scripts build on.

type agent          extends handle
type widget         extends agent
type unit           extends widget
type player         extends agent
type race           extends handle
type timer          extends agent

constant native MakeRace    takes integer id returns race
constant native Player      takes integer number returns player
native GetPlayerId          takes player whichPlayer returns integer
native GetPlayerRace        takes player whichPlayer returns race
native GetUnitOwner         takes unit whichUnit returns player
native CreateTimer          takes nothing returns timer
native StartTimer           takes timer t, real seconds, boolean repeat, code onExpire returns nothing
native I2S                  takes integer i returns string
native R2I                  takes real r returns integer

globals
    constant integer MAX_PLAYERS = 12
    constant real    SECONDS_PER_MINUTE = 60.0
    constant race    RACE_ONE = MakeRace(1)
    constant race    RACE_TWO = MakeRace(2)
endglobals
