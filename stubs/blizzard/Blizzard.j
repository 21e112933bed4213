// Stand-in for the game's Blizzard.j, written from scratch for this checker and not the game's
// file: state and helper functions built on the stand-in common.j.

globals
    timer   game_timer = null
    integer minutes_played = 0
    player array players
endglobals

function CountMinute takes nothing returns nothing
    set minutes_played = minutes_played + 1
endfunction

function InitPlayers takes nothing returns nothing
    local integer i = 0
    loop
        exitwhen i >= MAX_PLAYERS
        set players[i] = Player(i)
        set i = i + 1
    endloop
endfunction

function StartGameClock takes nothing returns nothing
    set game_timer = CreateTimer()
    call StartTimer(game_timer, SECONDS_PER_MINUTE, true, function CountMinute)
endfunction

function IsRaceOne takes player p returns boolean
    return GetPlayerRace(p) == RACE_ONE
endfunction
